package Project;

import java.util.ResourceBundle;

/**
 * The module's bundle held once for the task table and the chart rows (priority texts).
 */
class ProjectTexts
{
    static final ResourceBundle instance = resources.ResourceLoader.getBundle("Resources/Project/LocaleInfo");
}
