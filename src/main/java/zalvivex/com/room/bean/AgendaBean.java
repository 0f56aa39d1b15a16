package zalvivex.com.room.bean;

/**
 * 议程. Times are epoch seconds.
 */
public class AgendaBean {
    public String agendaName;
    public String agendaImg;
    public long agendaStartTime;
    public long agendaEndTime;
    /**
     * Client-side only: the agenda the timeline shows as current.
     */
    public boolean isSelect;
}
