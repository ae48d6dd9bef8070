/*
 * A bar of superclass b built from a title, start and end Calendars and pc, which also keeps the
 * ProjectTask array passed to it.
 */
package Project;

import com.dlsc.djt.a.c.b;

import java.util.Calendar;

public final class TaskBar
        extends b {

    ProjectTask tasks[];

    TaskBar(ProjectTask tasks[], String title,
                 Calendar start, Calendar end, float pc) {
        super(title, start, end, pc);
        this.tasks = tasks;
    }
}
