/*
 * A task record for project folders, built from explicit fields, another ProjectTask or a synced
 * task. It also provides static helpers that convert between two dates and a fractional day count.
 * isActionAllowed decides, from an access code, the status and the dates, whether the task
 * qualifies. Those checks share the static warningDate across every instance.
 */
package Project;

import com.uvc.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class ProjectTask extends shared.task.TaskRecord {
	Object attachment = null;

	private static Date warningDate = null;

	private static Date lastDate = null;

	private static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

	ProjectTask(int taskCode, int userCode, int userAccess, int recordType, int status) {
		// Owner and user are both userCode, text fields are empty, repeatType is 1, dates are null
		// and sortOrder is 0.
		this(taskCode, 0, userCode, userCode, userAccess, recordType, "", "", 0, 0, 1, null, null, status, null, null, 0.0f, null, null, 0, 0, 0, 0, null, 0);
	}

	ProjectTask(int taskCode, int sortOrder, int ownerCode, int userCode, int userAccess, int recordType, String description, String notes, int status, int priority, int repeatType, Date startDate, Date endDate, int percentDone,
		    String tag, String reference, float budget, Date receivedDate, Date changedDate, int alarmDays, int unitCode, int unitLength, int repeatLength, String financialData, int entityType) {
		// loadTasks passes the folder code in the percentDone slot, which is the same super
		// position the copy constructor fills from folder; unitStart is always 0 here.
		super(taskCode, ownerCode, userCode, userAccess, recordType, description, notes, status, priority, repeatType, startDate, endDate, percentDone, tag, reference, budget, receivedDate, changedDate, alarmDays, unitCode, 0, unitLength, repeatLength, financialData, entityType);
		this.sortOrder = sortOrder;
	}

	ProjectTask(ProjectTask aTask) {
		super(aTask.taskCode, aTask.ownerCode, aTask.userCode, aTask.userAccess, aTask.recordType, aTask.description, aTask.notes, aTask.status, aTask.priority, aTask.repeatType, aTask.getStartDate(), aTask.getEndDate(), aTask.folder, aTask.tag, aTask.reference, aTask.percentage, aTask.getCompletedDate(), aTask.getChangedDate(), aTask.alarmDays, aTask.unitCode, aTask.unitStart, aTask.unitLength, aTask.repeatLength, aTask.financialData,
		    aTask.entityType);
		sortOrder = aTask.sortOrder;

	}

	/**
	 * User access is fixed at 2, the change date comes from aria rather than its record, and unit
	 * length from aria.unitInfo; aria gets this task only after it is fully built.
	 */
	ProjectTask(sync.model.SyncedTask aria) {
		this(aria.record.taskCode, aria.record.sortOrder, aria.record.ownerCode, aria.userCode, 2, aria.record.recordType, aria.record.description, aria.record.notes, aria.record.status, aria.record.priority, aria.record.repeatType, aria.record.startDate, aria.record.endDate, aria.record.folder, aria.record.tag, aria.record.reference, aria.record.percentage, aria.record.completedDate, aria.changedDate,
		    aria.record.alarmDays, aria.record.unitCode, aria.unitInfo.length, aria.record.repeatLength, aria.record.financialData, aria.record.entityType);

		aria.attach(this);
	}

	ProjectTask() {
		super(0, 0, 0, 0, 0, "", "", 0, 0, 0, null, null, 0, null, null, 0.0f, null, null, 0, 0, 0, 0, 0, null, 0);
	}
	
    /**
     * Needs both start and end dates set; the result is rounded to two decimals by daysBetween.
     */
    public double getWorkDays() {
        return daysBetween(this.getStartDate(), this.getEndDate());
    }

    public static double daysBetween(Date d1, Date d2) {

        // The gap is cut to whole minutes before dividing by 1440, so seconds are dropped; 36 h is
        // 2160 min, which gives 1.5 days. A clock change in between is taken out, as addDays adds
        // calendar days.
        TimeZone zone = TimeZone.getDefault();
        // Both dates must be non-null; a negative gap yields a negative day count, truncated
        // toward zero at the minute.
        double diffmillis = (double) ((d2.getTime() - d1.getTime() + zone.getOffset(d2.getTime())
                - zone.getOffset(d1.getTime())) / 60000);

        // Returns days with precision of 2
        return Utils.round(diffmillis / (double) 1440, 2);
    }

    // Adds a possibly fractional number of days to the start date and
    // returns the resulting date.
    public static Date addDays(Date d1, double days) {

        // The date given here is replaced by setTime, so it has no effect on the result.
        GregorianCalendar gregCal = new GregorianCalendar(1970, 1, 1);

        // gregCal is set to the start date.
        gregCal.setTime(d1);

        // Add whole days
        gregCal.add(Calendar.DAY_OF_MONTH, (int) days);

        // Add hours
        double hours = days - (int) days;

        // Each part is truncated, so seconds are lost; for 1.75 days this adds 1 day, then 18
        // hours and 0 minutes.
        gregCal.add(Calendar.HOUR_OF_DAY, (int) (hours * 24));
        // Add minutes
        double mins = ((hours * 24) - (int) (hours * 24));
        gregCal.add(Calendar.MINUTE, (int) (mins * 60));

        // Gets the updated end date and returns it.
        d1 = gregCal.getTime();
        return d1;
    }
    

	@Override
	public int getKind() {
		return 5;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isActionAllowed(int access, Date now) {
		// Access 0 passes only with status 0 or 4, and access 2 only with status 0, 2 or 4; a null
		// now then accepts.
		if (access == -1 || access == 0 || access == 2) {
			if ((access == 0) && (status != 0 && status != 4)) {
				return (false);
			}

			if ((access == 2) && ((status != 0) && (status != 2) && (status != 4))) {
				return (false);
			}

			if (now == null)
				return true;

			long nowTime = now.getTime();
			// Despite the name, this is now plus a full day, so a start date up to 24 h ahead
			// still passes.
			long halfDay = nowTime + MILLIS_PER_DAY;
			// Only access -1 with an end date also requires now to fall before that end.
			return (((getStartDate() == null) || (access == 2) || (recordType == 6) || (halfDay > getStartDate().getTime())) && ((((access >= 0) || (getEndDate() == null)) || (now.before(getEndDate())))));
		} else {
			if (lastDate == null || (!lastDate.equals(now))) {
				// warningDate is static, so it is shared by every task; it is set to now plus
				// seven calendar days.
				Calendar tmpCal = Calendar.getInstance();
				tmpCal.setTime(now);
				tmpCal.add(Calendar.DAY_OF_MONTH, 7);
				warningDate = tmpCal.getTime();
			}

			Date nativeEndDate = getEndDate();
			// Access 1 always passes; 3 needs status 0 or 4 and an end date within the seven-day
			// window; 4 needs status 0 or 4 and an end already past; 5 needs status 1; any other
			// value fails.
			return ((access == 1) || ((access == 3) && ((status == 0 || status == 4) && (nativeEndDate != null) && (warningDate.after(nativeEndDate)))) || (access == 4) && ((status == 0) || (status == 4)) && (nativeEndDate != null) && (now.after(nativeEndDate))
			    || (access == 5) && (status == 1));
		}
	}

	public boolean canAct(int access, boolean beforeStart, boolean afterEnd, boolean validStatus, Date now) {
		// The result comes from isActionAllowed with access -1, and only for a task with a start
		// date whose recordType is not 6.
		if ((getStartDate() != null) && (recordType != 6)) {
			return isActionAllowed( -1, now);
		} else {
			return (false);
		}

	}
}
