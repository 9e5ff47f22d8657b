package app.subscriptions;

import rx.Subscription;

/**
 * Utility class contains an internal Subscription implementation to provide an
 * always-unsubscribed Subscription.
 */
/*持有一个Subscription单例*/
public final class Subscriptions {
    /**
     * One shared instance: unsubscribe does nothing and isUnsubscribed always returns true.
     */
    public final static EmptySubscription EMPTY = new EmptySubscription();

    public static final class EmptySubscription implements Subscription {
        @Override
        public void unsubscribe() {
        }

        @Override
        public boolean isUnsubscribed() {
            // always unsubscribed
            return true;
        }
    }
}
