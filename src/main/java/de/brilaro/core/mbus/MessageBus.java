package de.brilaro.core.mbus;

import de.brilaro.core.mbus.meta.SignalInvocation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named services: a sender gets a proxy of a service interface ({@link #getService(String, Class)}),
 * receivers implementing that interface register under the service name. A call of a
 * {@link SignalInvocation} method on the proxy reaches every receiver, on the calling thread and in
 * the order of registration; with no receiver it does nothing.
 */
public class MessageBus {

	private final Map<String, List<Object>> mReceivers = new ConcurrentHashMap<String, List<Object>>();

	MessageBus() {
	}

	public void register(String service, Object receiver) {
		List<Object> list = mReceivers.get(service);
		if (list == null) {
			mReceivers.putIfAbsent(service, new CopyOnWriteArrayList<Object>());
			list = mReceivers.get(service);
		}
		list.add(receiver);
	}

	public void unregister(String service, Object receiver) {
		List<Object> list = mReceivers.get(service);
		if (list != null) {
			list.remove(receiver);
		}
	}

	/**
	 * @return a proxy of the given interface that passes signals on to the receivers of the service
	 */
	public <T> T getService(final String service, final Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getDeclaringClass() == Object.class) {
					switch (method.getName()) {
						case "equals":
							return proxy == args[0];
						case "hashCode":
							return System.identityHashCode(proxy);
						default:
							return type.getName() + "@" + service;
					}
				}
				if (!method.isAnnotationPresent(SignalInvocation.class)) {
					throw new UnsupportedOperationException(method + " is no signal");
				}
				List<Object> receivers = mReceivers.get(service);
				if (receivers != null) {
					for (Object receiver : receivers) {
						if (method.getDeclaringClass().isInstance(receiver)) {
							try {
								method.invoke(receiver, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
						}
					}
				}
				return null;
			}
		}));
	}
}
