/*
 * Keyed context model: a context is empty, a single Element that acts as its own context, or a
 * combination built by ContextDefaults.plus. get and minusKey look up and remove entries by key,
 * and fold walks the elements to build a result. Element's defaults compare keys with
 * Intrinsics.areEqual, which uses equals.
 */
package context;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);

    public interface Element extends CoroutineContext {
        @Override
        <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key);

        CoroutineContext.Key<?> getKey();

        public final class ElementDefaults {
            public static <E extends Element> E get(Element element, Key<E> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                return Intrinsics.areEqual(element.getKey(), key) ? (E)element : null;
            }

            public static CoroutineContext minusKey(Element element, Key<?> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
            }
        }
    }

    public interface Key<E extends Element> {
    }

    public final class ContextDefaults {
        /**
         * An empty right side returns left unchanged, compared by identity with INSTANCE.
         * Otherwise each element of context is folded into left, and its key is removed from the
         * accumulator first. A later element with an equal key therefore replaces the earlier one.
         */
        public static CoroutineContext plus(CoroutineContext left, CoroutineContext context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return context != EmptyCoroutineContext.INSTANCE
                    ? context.fold(left, (acc, element) -> {
                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                CoroutineContext combined = element;
                CoroutineContext removed = acc.minusKey(element.getKey());
                EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
                // If removing the key leaves nothing, the element stands alone. Otherwise any Job
                // found is pulled out and made the first part of the outer CombinedContext: with
                // only the Job left the result is (job, element), else (job, (element, rest)).
                if (removed != empty) {
                    Job.JobKey jobKey = Job.JobKey.INSTANCE;
                    Job job = removed.get(jobKey);
                    if (job == null) {
                        combined = new CombinedContext(element, removed);
                    } else {
                        CoroutineContext remainer = removed.minusKey(jobKey);
                        if (remainer == empty) {
                            combined = new CombinedContext(job, element);
                        } else {
                            combined = new CombinedContext(job, new CombinedContext(element, remainer));
                        }
                    }
                }
                return combined;
            })
                    : left;
        }
    }
}
