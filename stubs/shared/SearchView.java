package shared;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the suite's search view (shared): a named set of search conditions that an item
 * matches when all of them hold, or in match-any mode when one of them holds.
 */
public class SearchView
{
    /** The SearchCondition entries. */
    public final List<SearchCondition> conditions = new ArrayList<SearchCondition>();

    final int id;
    final String name;
    final SearchViewKind kind;
    boolean matchAny;

    /**
     * owner, sortColumn, module and shared are kept by the host's saved views; this stand-in keeps
     * no saved views.
     */
    public SearchView(int id, String name, SearchViewKind kind, Object owner, int sortColumn, int module, boolean shared)
    {
        this.id = id;
        this.name = name;
        this.kind = kind;
    }

    public boolean isMatchAny()
    {
        return matchAny;
    }
}
