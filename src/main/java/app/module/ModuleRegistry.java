/*
 * Abstract module whose subclasses report the set of classes they register.
 */
package app.module;

import app.module.base.BaseModule;

import java.util.Set;

public abstract class ModuleRegistry extends BaseModule {

    public abstract Set<Class<?>> getRegisteredClasses();

}
