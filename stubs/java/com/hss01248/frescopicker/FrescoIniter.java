// Stand-in for com.hss01248.frescopicker.FrescoIniter of hss01248's PhotoPicker (not on a Maven registry).
package com.hss01248.frescopicker;

import me.iwf.photopicker.utils.Initer;

public class FrescoIniter extends Initer {
}
