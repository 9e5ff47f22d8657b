package app.subscriptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * Holds a set of subscriptions and unsubscribes them together.
 */
public final class CompositeSubscription implements Subscription {
    /*==========Fields & Constructors=================*/

    /*the subscriptions added to this composite*/
    public Set<Subscription> subscriptions;

    /*Indicates whether this composite has been unsubscribed*/
    public volatile boolean unsubscribed;

    public CompositeSubscription() {
    }

    /*=====Public methods=========*/

    @Override
    public void unsubscribe() {
        // The volatile flag is read first without the lock. It is checked again under the lock
        // because another thread may unsubscribe in between.
        if (!unsubscribed) {
            Collection<Subscription> unsubscribe;
            synchronized (this) {
                if (unsubscribed) {
                    // another thread has already unsubscribed
                    return;
                }

                /*only one thread gets here; take over the set and clear the field*/
                unsubscribed = true;
                // The set is taken under the lock, but its children are unsubscribed after the
                // lock is released.
                unsubscribe = subscriptions;
                subscriptions = null;
            }

            /*unsubscribe every child and collect the errors they throw*/
            if (unsubscribe != null) {
                // Every child is unsubscribed even if an earlier one throws. The errors are
                // collected and passed to throwIfAny at the end.
                List<Throwable> exceptions = null;
                for (Subscription s : unsubscribe) {
                    try {
                        s.unsubscribe();
                    } catch (Throwable e) {
                        if (exceptions == null) {
                            exceptions = new ArrayList<Throwable>();
                        }
                        exceptions.add(e);
                    }
                }
                Exceptions.throwIfAny(exceptions);
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        // direct reference so no synchronization
        return unsubscribed;
    }

    // public methods

    public void add(final Subscription s) {
        /*do nothing*/
        if (s.isUnsubscribed()) {
            return;
        }
        // If the composite is already unsubscribed, control falls through and s is unsubscribed at
        // once instead of being stored.
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    // The set is created lazily. It is null before the first add and again after
                    // unsubscribe.
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        /*already unsubscribed: unsubscribe the new subscription right away*/
        s.unsubscribe();
    }

    /**
     * Removes a subscription from this composite and unsubscribes it if it was contained.
     *
     * @param s
     *          a subscription to remove and unsubscribe
     */
    public void remove(final Subscription s) {
        if (!unsubscribed) {
            boolean unsubscribe;
            synchronized (this) {
                // There is nothing to remove once unsubscribed or before any add.
                if (unsubscribed || subscriptions == null) {
                    return;
                }

                unsubscribe = subscriptions.remove(s);
            }
            // s is unsubscribed only if it was in the set, and this happens outside the lock.
            if (unsubscribe) {
                // if found we are unsubscribing as by contract
                s.unsubscribe();
            }
        }
    }
}
