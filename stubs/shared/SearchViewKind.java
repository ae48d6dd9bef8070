package shared;

/**
 * Stand-in for the suite's kinds of search view (shared).
 */
public enum SearchViewKind
{
    STANDARD
}
