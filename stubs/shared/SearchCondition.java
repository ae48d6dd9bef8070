package shared;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Stand-in for the suite's search condition (shared): a field, a match mode and the value the user
 * entered. Field types: 0 name, 1 any text (searched on the server), 2 start date, 3 end date, 4
 * priority, 5 status, 6 percent complete, 7 completion date, 8 categories. Modes for text: 0
 * contains, 1 does not contain, 2 is, 3 is not, 4 begins with, 5 ends with; for numbers: 0 is, 1
 * is not, 2 less than, 3 more than; for dates (day, value as yyyy-MM-dd or the short local form):
 * 0 on, 1 not on, 2 before, 3 after. Text compares in any letter case.
 */
public class SearchCondition
{
    public int fieldType;
    public int matchMode;
    private final String value;

    public SearchCondition(int fieldType, int matchMode, String value)
    {
        this.fieldType = fieldType;
        this.matchMode = matchMode;
        this.value = value == null ? "" : value.trim();
    }

    public String getValue()
    {
        return value;
    }

    public boolean matches(String s)
    {
        String t = s == null ? "" : s.toLowerCase();
        String v = value.toLowerCase();
        switch (matchMode)
        {
        case 1:
            return t.indexOf(v) == -1;
        case 2:
            return t.equals(v);
        case 3:
            return !t.equals(v);
        case 4:
            return t.startsWith(v);
        case 5:
            return t.endsWith(v);
        default:
            return t.indexOf(v) != -1;
        }
    }

    public boolean matches(int n)
    {
        int v;
        try
        {
            v = Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        return compare(Integer.compare(n, v));
    }

    public boolean matches(GregorianCalendar date)
    {
        Date d = parseDate(value);
        if (d == null)
            return false;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int day = date.get(Calendar.YEAR) * 400 + date.get(Calendar.DAY_OF_YEAR);
        return compare(Integer.compare(day, c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR)));
    }

    /** Applies the mode to the sign of (item value - entered value). */
    private boolean compare(int sign)
    {
        switch (matchMode)
        {
        case 1:
            return sign != 0;
        case 2:
            return sign < 0;
        case 3:
            return sign > 0;
        default:
            return sign == 0;
        }
    }

    private static Date parseDate(String s)
    {
        DateFormat[] formats = { new SimpleDateFormat("yyyy-MM-dd"), DateFormat.getDateInstance(DateFormat.SHORT) };
        for (DateFormat f : formats)
        {
            try
            {
                f.setLenient(false);
                return f.parse(s);
            }
            catch (ParseException e)
            {
                // try the next form
            }
        }
        return null;
    }
}
