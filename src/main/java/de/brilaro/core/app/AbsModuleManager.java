package de.brilaro.core.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds modules by id in registration order and calls them so that each module comes after the
 * modules it depends on. Messages are posted to the main thread through mHandler.
 */
public abstract class AbsModuleManager<M extends IModule<?>>
{
    /**
     * Wraps a registered module.
     */
    public class ModuleHolder
    {
        public final M module;

        ModuleHolder(M module)
        {
            this.module = module;
        }
    }

    protected final Handler mHandler;
    protected final Map<String, ModuleHolder> mLookup;

    /**
     * @throws IllegalArgumentException if two modules share an id
     */
    public AbsModuleManager(List<M> modules)
    {
        mHandler = new Handler(Looper.getMainLooper());
        mLookup = new LinkedHashMap<String, ModuleHolder>();
        for (M module : modules)
        {
            if (mLookup.put(module.getId(), new ModuleHolder(module)) != null)
            {
                throw new IllegalArgumentException("duplicate module id " + module.getId());
            }
        }
    }

    public boolean post(Runnable run)
    {
        return mHandler.post(run);
    }

    public boolean postDelayed(Runnable run, long delayMillis)
    {
        return mHandler.postDelayed(run, delayMillis);
    }

    public void removeCallbacks(Runnable run)
    {
        mHandler.removeCallbacks(run);
    }

    /**
     * Orders the holders so that every module follows the registered modules it depends on; apart
     * from that the given order is kept.
     *
     * @throws IllegalStateException on a dependency cycle
     */
    protected Iterable<ModuleHolder> prioritize(Collection<ModuleHolder> holders)
    {
        List<ModuleHolder> ordered = new ArrayList<ModuleHolder>(holders.size());
        Set<ModuleHolder> visiting = new HashSet<ModuleHolder>();
        for (ModuleHolder holder : holders)
        {
            addAfterDependencies(holder, holders, ordered, visiting);
        }
        return ordered;
    }

    private void addAfterDependencies(ModuleHolder holder, Collection<ModuleHolder> holders,
            List<ModuleHolder> ordered, Set<ModuleHolder> visiting)
    {
        if (ordered.contains(holder))
        {
            return;
        }
        if (!visiting.add(holder))
        {
            throw new IllegalStateException("cyclic dependency at module " + holder.module.getId());
        }
        ModuleDependency[] deps = holder.module.getDependencies();
        if (deps != null)
        {
            for (ModuleDependency dep : deps)
            {
                ModuleHolder other = mLookup.get(dep.getModuleId());
                if (other != null && holders.contains(other))
                {
                    addAfterDependencies(other, holders, ordered, visiting);
                }
            }
        }
        ordered.add(holder);
    }

    /**
     * Calls onModuleCreate of every module in prioritize() order.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void startModuleCreation()
    {
        for (ModuleHolder holder : prioritize(mLookup.values()))
        {
            ((IModule) holder.module).onModuleCreate(this);
        }
    }

    /**
     * @return the module registered under id if it is a T, else null
     */
    public <T> T getModule(String id, Class<T> type)
    {
        ModuleHolder holder = mLookup.get(id);
        if (holder == null || !type.isInstance(holder.module))
        {
            return null;
        }
        return type.cast(holder.module);
    }

    /**
     * @return the first registered module that is a T, else null
     */
    public <T> T getModule(Class<T> type)
    {
        for (ModuleHolder holder : mLookup.values())
        {
            if (type.isInstance(holder.module))
            {
                return type.cast(holder.module);
            }
        }
        return null;
    }
}
