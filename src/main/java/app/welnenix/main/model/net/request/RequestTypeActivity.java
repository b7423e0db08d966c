/*
 * Extends the base activity request with a play type id, which defaults to zero.
 */
package app.welnenix.main.model.net.request;

public class RequestTypeActivity extends RequestBaseActvity {
    private int playTypeId;

    public int getPlayTypeId() {
        return playTypeId;
    }

    public void setPlayTypeId(int playTypeId) {
        this.playTypeId = playTypeId;
    }
}
