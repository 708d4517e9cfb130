package helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.NavUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class CompatUtils {
    /** Both lists without repeats, in order; null when both are null. */
    public static List<String> combineLists(List<String> first, List<String> second) {
        if (first == null) return second;
        if (second == null) return first;
        LinkedHashSet<String> merged = new LinkedHashSet<>(first);
        merged.addAll(second);
        return new ArrayList<>(merged);
    }

    /** The parent named by the component's parent-activity meta-data, or null. */
    public static Intent getParentActivityIntent(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        return NavUtils.getParentActivityIntent(context, componentName);
    }
}
