// Stand-in for the unserved RxPermissions library (RxJava 1): asks for runtime permissions through
// a headless support Fragment and emits the answers.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;
    private final Holder holder;

    public RxPermissions(Activity activity) {
        this.activity = activity;
        // Unlike the library, which takes its fragment from the platform fragment manager, this
        // stub uses the support one, so the activity must be a FragmentActivity or this cast
        // throws ClassCastException.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        Holder h = (Holder) fm.findFragmentByTag(TAG);
        if (h == null) {
            h = new Holder();
            // Not commitNow: callers may be inside a running transaction (onCreateView).
            fm.beginTransaction().add(h, TAG).commitAllowingStateLoss();
        }
        holder = h;
    }

    /** Emits once: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(new Func1<Permission, Boolean>() {
            @Override
            public Boolean call(Permission permission) {
                return permission.granted;
            }
        });
    }

    /** Emits one Permission per name: held ones at once, the others from the system's answer. */
    public Observable<Permission> requestEach(String... permissions) {
        ReplaySubject<Permission> subject = ReplaySubject.create();
        List<String> ask = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                subject.onNext(new Permission(p, true, false));
            } else {
                ask.add(p);
            }
        }
        // With no names at all the subject just completes, so requestEach emits nothing and
        // request emits true; the library instead throws IllegalArgumentException when given no
        // permission.
        if (ask.isEmpty()) {
            subject.onCompleted();
        } else {
            holder.ask(ask.toArray(new String[ask.size()]), subject);
        }
        return subject;
    }

    /**
     * Headless fragment: the support library routes the system's answer to it by request code. The
     * system takes one request at a time, so the others wait their turn.
     */
    public static class Holder extends Fragment {
        private final SparseArray<String[]> asked = new SparseArray<String[]>();
        private final SparseArray<ReplaySubject<Permission>> pending =
                new SparseArray<ReplaySubject<Permission>>();
        private final List<Integer> queued = new ArrayList<Integer>();
        private boolean asking;
        private int lastCode;

        void ask(String[] permissions, ReplaySubject<Permission> subject) {
            lastCode = lastCode % 255 + 1;
            asked.put(lastCode, permissions);
            pending.put(lastCode, subject);
            queued.add(lastCode);
            askNext();
        }

        private void askNext() {
            if (!asking && !queued.isEmpty() && isAdded()) {
                asking = true;
                requestPermissions(asked.get(queued.get(0)), queued.get(0));
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            askNext();
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
            String[] names = asked.get(code);
            ReplaySubject<Permission> subject = pending.get(code);
            if (subject == null) {
                return;
            }
            asking = false;
            queued.remove(Integer.valueOf(code));
            asked.remove(code);
            pending.remove(code);
            for (int i = 0; i < names.length; i++) {
                boolean granted = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(names[i], granted, !granted
                        && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), names[i])));
            }
            subject.onCompleted();
            askNext();
        }
    }
}
