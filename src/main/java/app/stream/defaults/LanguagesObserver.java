/*
 * Observes the language list and rebuilds the language spinner from it. Each emission replaces the
 * contents of the activity's shared languages list, turns each entry's label into a spinner row in
 * the same order, reapplies any earlier selection and then installs the item listener.
 */
package app.stream.defaults;

import androidx.lifecycle.Observer;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.stream.Languages;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LanguagesObserver implements Observer {
    public final StreamDefaultsActivity activity;

    public LanguagesObserver(StreamDefaultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        StreamDefaultsActivity streamDefaultsActivity = this.activity;
        List<Languages> list = (List) obj;
        int noSelection = StreamDefaultsActivity.NO_SELECTION;
        // Clearing and refilling keeps the same list object, so any code holding this reference
        // sees the new contents.
        streamDefaultsActivity.languages.clear();
        List<Languages> languages = streamDefaultsActivity.languages;
        languages.addAll(list);
        ArrayList arrayList = new ArrayList();
        int index = 0;
        for (Languages language : streamDefaultsActivity.languages) {
            int nextIndex = index + 1;
            // Index overflow guard
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            arrayList.add(language.getLabel());
            index = nextIndex;
        }
        // Row i of the adapter is the label of languages.get(i), so a spinner position is also an
        // index into the languages list.
        ArrayAdapter arrayAdapter = new ArrayAdapter(streamDefaultsActivity, R.layout.spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) streamDefaultsActivity.findCachedView(R.id.spinnerLanguage);
        // If the spinner view is not found, the list is still replaced but nothing is shown.
        if (spinner != null) {
            spinner.setAdapter(arrayAdapter);
            int position = streamDefaultsActivity.selectedLanguageIndex;
            // -1 means no language has been picked yet; for example, a stored index of 2 selects
            // the third label.
            if (position != -1) {
                spinner.setSelection(position);
            }
            spinner.setOnItemSelectedListener(new SecondSpinnerListener(streamDefaultsActivity));
        }
    }
}
