/*
 * Request pairing a tour server id with a List of WorkSchedule entries; unlike the HashSet of
 * events, a List keeps order and duplicates.
 */
package pl.syranex.grupykonferencje.api.requests;

import java.util.List;

import pl.syranex.grupykonferencje.models.WorkSchedule;

public interface PostWorkScheduleRequest extends Request {

    String getTourServerId();
    void setTourServerId(String serverId);

    List<WorkSchedule> getWorkSchedule();
    void setWorkSchedule(List<WorkSchedule> workSchedule);

}
