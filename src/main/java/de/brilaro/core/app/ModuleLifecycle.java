package de.brilaro.core.app;

/**
 * What a module reports from its creation: SYNCHRONOUS when it is ready on return, ASYNCHRONOUS when
 * it started work that completes it later on its own.
 */
public enum ModuleLifecycle
{
    SYNCHRONOUS, ASYNCHRONOUS
}
