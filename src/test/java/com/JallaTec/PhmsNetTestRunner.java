/*
 * Runs tests under Robolectric but leaves every class in the com.valberia.phmsnet package to the
 * JVM's own class loader, so all test classes that use this runner share one copy of those classes
 * instead of one per sandbox.
 */
package com.JallaTec;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * A native library loads into one class loader per JVM, while Robolectric makes a sandbox class
 * loader per configuration. Keeping the PhmsNet classes (and the stand-in server's Java) in the
 * JVM's own loader loads libPhmsNet once for every test class.
 */
public class PhmsNetTestRunner extends RobolectricTestRunner {

	public PhmsNetTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The configuration starts from Robolectric's own rules for this method. The prefix is
		// matched as a package name, and its trailing dot keeps names that merely begin with
		// "phmsnet" inside the sandbox.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.valberia.phmsnet.")
				.build();
	}
}
