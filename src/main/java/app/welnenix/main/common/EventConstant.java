/*
 * Empty interface in the common package that declares no members.
 */
package app.welnenix.main.common;

public interface EventConstant {
}
