package app.module.base;

/**
 * Base of the app's module registries (see ModuleRegistry); it adds no state of its own.
 */
public abstract class BaseModule {
}
