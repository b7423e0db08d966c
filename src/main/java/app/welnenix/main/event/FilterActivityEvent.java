/*
 * Serializable event that carries a page type and a play type as public mutable ints, both set by
 * the constructor.
 */
package app.welnenix.main.event;

import java.io.Serializable;

public class FilterActivityEvent implements Serializable {
    public int pageType;
    public int playType;

    public FilterActivityEvent(int pageType, int playType) {
        this.pageType = pageType;
        this.playType = playType;
    }
}
