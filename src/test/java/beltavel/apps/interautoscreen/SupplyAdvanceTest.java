package beltavel.apps.interautoscreen;

/**
 * SupplyAdvance through the shared checks: pending while invindate is null, in process once
 * invindate is set and finishtime is null, finished when finishtime is today (status1 and
 * finishtimead stay null).
 */
public class SupplyAdvanceTest extends AdvanceScreenChecks {
    public SupplyAdvanceTest() {
        super(SupplyAdvance.class, R.string.totalfacspend);
    }

    @Override
    String state(char st, int status1) {
        return (st == 'P' ? "null" : NOW) + ", " + (st == 'F' ? NOW : st == 'Y' ? YESTERDAY : "null") + ", null, null";
    }
}
