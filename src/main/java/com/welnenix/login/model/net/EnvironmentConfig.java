/*
 * Declares an empty class with no fields or methods.
 */
package com.welnenix.login.model.net;

public class EnvironmentConfig {
}
