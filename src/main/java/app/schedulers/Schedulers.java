/*
 * Lazily builds one shared set of three schedulers, each with its own named thread factory, and
 * hands out the IO one. getIoScheduler publishes the first instance into INSTANCE with
 * compare-and-set. A thread that loses that race shuts down the schedulers it just built, then
 * loops to read the winner's instance.
 */
package app.schedulers;

import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.internal.schedulers.EventLoopsScheduler;
import rx.internal.schedulers.CachedThreadScheduler;
import rx.internal.schedulers.NewThreadScheduler;
import rx.internal.schedulers.SchedulerLifecycle;
import rx.internal.util.RxThreadFactory;
import rx.plugins.RxJavaPlugins;

public final class Schedulers {

  public final Scheduler computationScheduler;
  public final Scheduler ioScheduler;// IO调度器
  public final Scheduler newThreadScheduler;


  /**
   * Holds the published Schedulers; it stays null until a getIoScheduler call wins the
   * compare-and-set.
   */
  public static final AtomicReference<Schedulers> INSTANCE = new AtomicReference<Schedulers>();


  /**
   * 初始化3个默认调度器,每个调度器使用带名称前缀的线程工厂
   */
  public Schedulers() {
    /*获取 RxJavaPlugins 实例的调度器钩子*/
    RxJavaPlugins.getInstance().getSchedulersHook();

    /*computationScheduler被初始化为了一个EventLoopsScheduler实例*/
    this.computationScheduler = new EventLoopsScheduler(
        new RxThreadFactory("RxComputationScheduler-"));

    /*ioScheduler被初始化为了一个CachedThreadScheduler实例*/
    this.ioScheduler = new CachedThreadScheduler(new RxThreadFactory("RxIoScheduler-"));

    /*newThreadScheduler被初始化为了一个NewThreadScheduler实例*/
    this.newThreadScheduler = new NewThreadScheduler(new RxThreadFactory("RxNewThreadScheduler-"));
  }

  /**
   * 获取IO调度器,首次调用时创建共享的Schedulers实例
   */
  public static Scheduler getIoScheduler() {
      // After a lost race INSTANCE is already set, so the next pass takes the winner's instance
      // and returns its IO scheduler.
      for (; ; ) {
          Schedulers current = INSTANCE.get();
          if (current == null) {
              current = new Schedulers();
              // Publishes only if no other thread has set INSTANCE meanwhile; two threads may each
              // build an instance, but only one is kept.
              boolean set = INSTANCE.compareAndSet(null, current);
              if (!set) {
                  /*其他线程已设置了实例,关闭本次新建的调度器后重试*/
                  synchronized (current) {
                      // Each scheduler is shut down only if it implements SchedulerLifecycle, so
                      // the discarded instance's schedulers are released rather than kept beside
                      // the published ones.
                      if (current.computationScheduler instanceof SchedulerLifecycle) {
                          ((SchedulerLifecycle) current.computationScheduler).shutdown();
                      }
                      if (current.ioScheduler instanceof SchedulerLifecycle) {
                          ((SchedulerLifecycle) current.ioScheduler).shutdown();
                      }
                      if (current.newThreadScheduler instanceof SchedulerLifecycle) {
                          ((SchedulerLifecycle) current.newThreadScheduler).shutdown();
                      }
                  }
                  continue;
              }
          }
          return current.ioScheduler;
      }
  }

}
