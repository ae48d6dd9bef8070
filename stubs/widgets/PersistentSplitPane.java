package widgets;

import java.awt.Component;

import javax.swing.JSplitPane;

import com.uvc.utils.PreferenceProperties;

/**
 * Stand-in for the suite's split pane that keeps its divider (widgets): the divider position is
 * stored in the preferences under a key and restored from there.
 */
public class PersistentSplitPane extends JSplitPane
{
    /**
     * Places the two parts and restores the divider position stored under key.
     */
    public void setup(PreferenceProperties properties, String key, Component first, Component second)
    {
        setLeftComponent(first);
        setRightComponent(second);
        int position = properties.getInt(null, key, -1);
        if (position >= 0)
            setDividerLocation(position);
        addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY, e -> properties.setInt(null, key, getDividerLocation()));
    }
}
