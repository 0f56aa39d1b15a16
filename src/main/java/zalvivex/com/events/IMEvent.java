/*
 * Event object carrying only an integer type code.
 */
package zalvivex.com.events;

public class IMEvent {

    public int type;

    public IMEvent(int type){
        this.type = type;
    }
}
