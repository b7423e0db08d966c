/*
 * Parcelable base that also requires each subclass to encode itself as bytes.
 */
package com.welnenix.component.base.model;

import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {
    public abstract byte[] encode();
}
