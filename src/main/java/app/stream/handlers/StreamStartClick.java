/*
 * Click listener that takes the stream view model from the activity and launches a
 * StreamViewModelJob in that view model's coroutine scope.
 */
package app.stream.handlers;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.belsanix.locostudio.ui.stream.StreamActivity;
import com.belsanix.locostudio.ui.stream.StreamViewModel;

import app.chat.support.AppUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class StreamStartClick implements View.OnClickListener {

        public final StreamActivity activity;

        public StreamStartClick(StreamActivity streamActivity) {
            this.activity = streamActivity;
        }

        @Override
        public final void onClick(View view) {
            StreamActivity streamActivity = this.activity;
            Intrinsics.checkNotNullParameter(streamActivity, "this$0");
            StreamViewModel streamViewModel = streamActivity.getViewModel();
            // requireNonNull throws right away if there is no view model, before any coroutine
            // starts. The job runs in viewModelScope, so it is cancelled when the view model is
            // cleared.
            Objects.requireNonNull(streamViewModel);
            // Runs the view model's job in its coroutine scope
            AppUtils.launchCoroutine(ViewModelKt.getViewModelScope(streamViewModel), null, null, new StreamViewModelJob(streamViewModel), 3, null);
        }
    }
