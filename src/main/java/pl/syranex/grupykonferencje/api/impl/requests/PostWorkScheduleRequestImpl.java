/*
 * Carries a tour server id and the list of WorkSchedule entries to post for that tour. Both values
 * are stored as passed, with no copy or null check, so later changes the caller makes to that list
 * are seen through getWorkSchedule.
 */
package pl.syranex.grupykonferencje.api.impl.requests;

import java.util.List;

import pl.syranex.grupykonferencje.api.requests.PostWorkScheduleRequest;
import pl.syranex.grupykonferencje.models.WorkSchedule;

public class PostWorkScheduleRequestImpl extends RequestImpl implements PostWorkScheduleRequest {
    /**
     * Unique id of tour
     */
    private String tourServerId;
    /**
     * Work schedule instances to post to server
     */
    private List<WorkSchedule> workSchedule;

    @Override
    public String getTourServerId() {
        return tourServerId;
    }

    @Override
    public void setTourServerId(String tourServerId) {
        this.tourServerId = tourServerId;
    }

    @Override
    public List<WorkSchedule> getWorkSchedule() {
        return workSchedule;
    }

    @Override
    public void setWorkSchedule(List<WorkSchedule> workSchedule) {
        this.workSchedule = workSchedule;
    }
}
