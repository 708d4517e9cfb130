package compat;

/**
 * The big-text style of a CompatBuilder: a longer text shown when the notification is expanded.
 */
public class CompatBigTextStyle {
    public CharSequence bigContentTitle;
    public CharSequence bigText;
    public CharSequence summaryText;
    public boolean showSummary;
    private CompatBuilder builder;

    public void setBuilder(CompatBuilder builder) {
        this.builder = builder;
    }
}
