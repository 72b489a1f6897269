/*
 * Gathers per-field constraints by running a closure against this reader, so that each call named
 * after a field records its argument on that field.
 */
package old

class _ConstraintsReader {

    def fields

    _ConstraintsReader(data) {
        data.each {
            // Each item starts with an empty list, so fields the closure never names still have
            // constraints.
            it.constraints = []
        }
        fields = data
    }

    // A call named after a field stores its first argument as that field's constraints
    def methodMissing(String name, args) {
        def item = fields.find { it.name == name }
        // A null or otherwise falsy first argument leaves the field as it was and returns null.
        if (item && args[0]) {
            def value = args[0]
            item.constraints = value
            return value
        }
        return null
    }

    def readConstraints(item) {
        MetaProperty cons = item.metaClass.properties.find { it.name == 'constraints' }
        if (cons) {
            def closure = cons.getProperty()
            // with runs the closure against this reader, so calls named after fields reach
            // methodMissing.
            return with(closure)
        } else return null
    }

}
