package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

/**
 * 封装了一个只执行一次的Action回调,取消订阅时执行该Action
 */
public final class ActionSubscription implements Subscription {
    /*retained from the constructor argument*/
    public final AtomicReference<Action0> action;

    /*constructs an ActionSubscription holding the given action*/
    public ActionSubscription(Action0 action) {
        this.action = new AtomicReference<Action0>(action);
    }

    /**
     * A null action counts as still subscribed until unsubscribe swaps in EMPTY_ACTION.
     */
    @Override
    public boolean isUnsubscribed() {
        /*true once the stored action has been replaced by the empty action*/
        return action.get() == EMPTY_ACTION;
    }


    @Override
    public void unsubscribe() {
        // This plain read skips the atomic swap once the subscription is already unsubscribed.
        if (action.get() != EMPTY_ACTION) {
            /*atomically swap in the empty action so the original one runs at most once*/
            Action0 previous = action.getAndSet(EMPTY_ACTION);
            // getAndSet hands the original action to only one caller, so concurrent calls never
            // run it twice. A null action is skipped.
            if (previous != null && previous != EMPTY_ACTION) {
                previous.call();
            }
        }
    }

    /*marker action meaning the subscription has been unsubscribed*/
    public static final Action0 EMPTY_ACTION = new Action0() {
        @Override
        public void call() {
        }
    };
}
