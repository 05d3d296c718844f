/*
 * Stand-in for androidx.work's OneTimeWorkRequest (work-runtime, served only as an AAR): a worker class, its
 * tags and its input.
 */
package androidx.work;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class OneTimeWorkRequest {

    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final Data inputData;

    OneTimeWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        tags = builder.tags;
        inputData = builder.inputData;
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private final Set<String> tags = new HashSet<>();
        private Data inputData = new Data(new HashMap<>());

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInputData(Data data) {
            inputData = data;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
