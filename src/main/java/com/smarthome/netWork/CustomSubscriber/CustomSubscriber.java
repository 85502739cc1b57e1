package com.smarthome.netWork.CustomSubscriber;

import java.io.IOException;

import org.json.JSONException;

import rx.Subscriber;

/**
 * An rx Subscriber that hands each event to the four listener interfaces. An answer that cannot
 * be read (onNext throws) is reported as an error.
 */
public class CustomSubscriber<T> extends Subscriber<T> {
    private final SubscriberOnStart onStart;
    private final SubscriberOnNext<T> onNext;
    private final SubscriberOnError onError;
    private final SubscriberOnComplete onComplete;

    public CustomSubscriber(SubscriberOnStart onStart, SubscriberOnNext<T> onNext,
                            SubscriberOnError onError, SubscriberOnComplete onComplete) {
        this.onStart = onStart;
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void onStart() {
        onStart.OnStart();
    }

    @Override
    public void onNext(T t) {
        try {
            onNext.onNext(t);
        } catch (JSONException | IOException e) {
            onError.OnError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        onError.OnError(e);
    }

    @Override
    public void onCompleted() {
        onComplete.OnComplete();
    }
}
