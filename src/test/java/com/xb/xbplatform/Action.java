package com.xb.xbplatform;

import com.unity3d.player.Unity;

/** An ActionCallback for calls Unity doesn't make: keeps what it got, and waits for it. */
final class Action implements ActionCallback {
    volatile SuccessResponse ok;
    volatile FailResponse fail;

    @Override
    public void onSuccess(SuccessResponse response) { ok = response; }

    @Override
    public void onFail(FailResponse response) { fail = response; }

    /** Waits for an answer: the success's data, or null after a failure. */
    Object await() {
        for (int i = 0; i < 400 && ok == null && fail == null; i++) Unity.settle(50);
        if (ok == null && fail == null) throw new AssertionError("no answer");
        if (ok != null && fail != null) throw new AssertionError("success and failure");
        return ok == null ? null : ok.getData();
    }
}
