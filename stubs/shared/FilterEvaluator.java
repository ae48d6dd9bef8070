package shared;

import com.uvc.MainApplication;

/**
 * Stand-in for the suite's category filter (shared): matches a search condition against an item's
 * categories (a comma list). The text modes of SearchCondition apply to each category: an item
 * matches "contains", "is", "begins with" and "ends with" when one category does, and "does not
 * contain" and "is not" when none does the opposite.
 */
public class FilterEvaluator
{
    public FilterEvaluator(MainApplication application, int module)
    {
    }

    public boolean matches(SearchCondition condition, String categories)
    {
        boolean negative = condition.matchMode == 1 || condition.matchMode == 3;
        SearchCondition positive = negative ? new SearchCondition(condition.fieldType, condition.matchMode - 1, condition.getValue()) : condition;
        boolean any = false;
        if (categories != null)
        {
            for (String category : categories.split(","))
            {
                if (category.trim().length() > 0 && positive.matches(category.trim()))
                    any = true;
            }
        }
        return negative ? !any : any;
    }
}
