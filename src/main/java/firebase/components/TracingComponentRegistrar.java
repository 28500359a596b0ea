/*
 * Rewraps the components a registrar supplies so that creating a named component runs inside a
 * TraceStack entry carrying its name; components without names pass through unchanged, and the
 * original order is kept.
 */
package firebase.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import components.Component;
import components.ComponentRegistrarProcessor;

public class TracingComponentRegistrar implements ComponentRegistrarProcessor {

    @Override
    public List processRegistrar(final ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (Component component : (List<Component>) componentRegistrar.getComponents()) {
            final String name = component.getName();
            if (name != null) {
                // The loop variable is reassigned below, so the lambda captures this copy in order
                // to call the unwrapped factory.
                final Component original = component;
                // wraps the factory so that each creation is traced under the component's name
                component = component.withFactory(container -> {
                    try {
                        TraceStack.push(name);
                        return original.getFactory().create(container);
                    } finally {
                        // Popping in finally keeps the stack balanced even when the factory
                        // throws.
                        TraceStack.pop();
                    }
                });
            }
            arrayList.add(component);
        }
        return arrayList;
    }
}
