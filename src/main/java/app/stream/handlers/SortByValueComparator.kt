package app.stream.handlers

// Orders map entries by value, largest first
object SortByValueComparator : Comparator<Map.Entry<*, *>> {
            @Suppress("UNCHECKED_CAST")
            override fun compare(e1: Map.Entry<*, *>, e2: Map.Entry<*, *>): Int {
                // Values must be mutually Comparable, otherwise a ClassCastException is thrown.
                return (e2.value as Comparable<Any?>).compareTo(e1.value)
            }
        }
