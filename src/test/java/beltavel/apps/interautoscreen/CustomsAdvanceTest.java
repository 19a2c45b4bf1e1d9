package beltavel.apps.interautoscreen;

/**
 * CustomsAdvance through the shared checks: pending while status1 is below 5, in process at 5 and
 * 6, finished when finishtimead is today (invindate and finishtime stay null, so the supply rules
 * would see every invoice pending). C1's only pending invoice has status1 4, so the bars list C1
 * and their TOTAL counts 4 pending like the pie (a bar query with status1<4 drops both); F3,
 * status1 7 and finished today, lists in the detail as "SI" (a third clause with status1<5 drops it).
 */
public class CustomsAdvanceTest extends AdvanceScreenChecks {
    public CustomsAdvanceTest() {
        super(CustomsAdvance.class, R.string.totalfacspendcust);
    }

    @Override
    String state(char st, int status1) {
        return "null, null, " + status1 + ", " + (st == 'F' ? NOW : st == 'Y' ? YESTERDAY : "null");
    }
}
