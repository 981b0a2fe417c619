/*
 * Mutable holder of two groups of public fields that callers set directly; both groups are created
 * once and never replaced, and styles starts null.
 */
package unnamed;

import com.chevlan.droid.style.Style;

import java.util.Set;

public class TrackerConfig {

    public final Counts counts = new Counts();
    public final StyleState styleState = new StyleState();

    public static class Counts {
        public int current;
        public int total;
    }

    public static class StyleState {
        public Set<Style> styles;
        public boolean hasPrimaryStyle;
        public boolean hasSecondaryStyle;
        public boolean hasTertiaryStyle;
    }
}
