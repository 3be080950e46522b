/*
 * Two-level read-only list whose inner SecondListBean is a data-binding observable, so layouts
 * bound to isChoose refresh when it changes through the setter.
 */
package com.fenrotix.uncleserver.result;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.fenrotix.uncleserver.BR;

import java.util.List;

public class HealthCheckResult {
    private List<FirstListBean> firstList;

    public List<FirstListBean> getFirstList() {
        return firstList;
    }

    public static class FirstListBean {
        private String name;
        private List<SecondListBean> secondList;

        public String getName() {
            return name;
        }

        public List<SecondListBean> getSecondList() {
            return secondList;
        }

        public static class SecondListBean extends BaseObservable {
            /**
             * isChoose is an int flag rather than a boolean; no allowed values are enforced.
             */
            private int isChoose;
            private String name;

            @Bindable
            public int getIsChoose() {
                return isChoose;
            }

            public void setIsChoose(int isChoose) {
                this.isChoose = isChoose;
                // Without this call, bound views keep showing the old value; BR.isChoose exists
                // because the getter is annotated @Bindable.
                notifyPropertyChanged(BR.isChoose);
            }

            public String getName() {
                return name;
            }
        }
    }
}
