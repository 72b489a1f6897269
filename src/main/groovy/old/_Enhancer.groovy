///////////////////////////////////////////////////////////////
// ENHANCER, Enhancements at Clases level
///////////////////////////////////////////////////////////////
package old

class _Enhancer {

    /**
     * Builds a _ConstraintsReader over the shared column list and lets it read the item;
     * clientValidations calls this whenever a column's constraints are still null.
     */
    static def processConstraints(item,listColumns){
        def cr=new _ConstraintsReader(listColumns)
        cr.readConstraints(item)  
    }
    
    /**
     * Only the "blank" check is handled: it returns a truthy value when the value is truthy and
     * the parameter is falsy, so an empty string fails. Any other constraint name returns null,
     * which clientValidations counts as a failed check.
     */
    static def processValidation(nameValidation,validationParams, value){
        
        if (nameValidation=="blank") {            
            return (value && !validationParams)
        } 
        return null
    }

    /**
     * Every closure added below captures these locals, so each enhanced class gets its own item
     * store, column list, pending transactions and data handler, shared by all its instances.
     */
    static def enhance(Class cl) {

        /* Simulating a static prop*/
        def itemList = []

        def mapTransactions = [:]

        def dataHandler = null
        
        // Each meta property except the excluded ones becomes a column with its name, its simple
        // type name and constraints left null until they are read.
        def listColumns = cl.metaClass.properties.inject([]) { list, MetaProperty p ->
            if (p.name != "class" && 
                p.name != "constraints" && 
                p.name != "dataHandler" && 
                p.name != "errors" && 
                p.name != "id"){
                def field = new Expando()
                field.name = p.name
                field.type = p.type.simpleName
                field.constraints = null //Poner un objeto constraint
                list << field
            }
            list
        }
        
        //////////////////////////////
        // Static atributes methods
        cl.metaClass.static.getDataHandler = {  // Data Handler Static property
            dataHandler
        }
        cl.metaClass.static.setDataHandler = { value ->
            dataHandler = value
        }
        
        cl.metaClass.static.getColumns = { listColumns }
        // Looks the id up in the local store only and returns null when no item matches.
        cl.metaClass.static.get = {value ->
            itemList.find{item -> value == item.id}
        }
        cl.metaClass.static.list = {-> itemList}
        cl.metaClass.static.count = {-> itemList.size()}
        
        // The server reply's number selects the pending transaction: its error callback runs and
        // the entry is dropped, while unknown numbers are ignored.
        cl.metaClass.static.processOnServerError = { data ->
            if (mapTransactions[data.number]){
                mapTransactions[data.number].onError?.call()
                mapTransactions.remove(data.number)
            }
        }
        // Copies the server's returned fields onto the pending item before adding it to the local
        // store and running the ok callback.
        cl.metaClass.static.processOnServerOk = { data ->
            
            if (mapTransactions[data.number]){
                def item = mapTransactions[data.number].item
                data.item.each {key,value ->
                    item."$key" = value
                }
                // Add to Local Store, once: an update's item is there already
                if (!itemList.contains(item)) itemList << item
                mapTransactions[data.number].onOk?.call()
                mapTransactions.remove(data.number)                
            }
        } 
        // The reply's items replace the local store, each a new instance with the returned fields
        // copied on.
        cl.metaClass.static.processOnServerList = { data ->
            itemList.clear()
            data.items.each { fields ->
                def item = cl.newInstance()
                fields.each {key,value ->
                    item."$key" = value
                }
                itemList << item
            }
        }

        //////////////////////////////
        // Instance methods (Save)
        cl.metaClass.save = { onOk = null, onError = null ->
            def item=delegate
            // Validation
            if(!item.clientValidations()) {
                // Returning false tells the caller no transaction number was issued.
                return false // No execute save
            }       
            
            def numberTransaction = null
            if (!item.id){
                // No id means a new item; the handler's return value becomes the key that the
                // server callbacks use later.
                numberTransaction = item.class.getDataHandler().insert(cl.name,item)
            } else{
                numberTransaction = item.class.getDataHandler().update(cl.name,item)
            }

            def transaction =[
                item:item,
                onOk:onOk,
                onError:onError
            ]
            mapTransactions.put(numberTransaction,transaction)
            
            return numberTransaction
        }
        cl.metaClass.hasErrors = {->
            delegate.errors
        }
        
        // Errors are reset on each run. A failing constraint stores its parameter under the field
        // name, and any failure makes the result false.
        cl.metaClass.clientValidations={ ->            
            def thisItem = delegate
            def result = true
            thisItem.errors = [:]
            listColumns.each{field ->
                if (field.constraints == null){
                    processConstraints(thisItem,listColumns)                 
                }

                if (field.constraints){           
                    field.constraints.each {key, value -> 
                        if (!processValidation(key,value,thisItem."${field.name}")){
                            thisItem.errors.put(field.name,value)
                            result = false
                        }
                    }
                }
            }
            return result
        }
        // Instances get these defaults on the metaClass, so errors and id exist before any save.
        cl.metaClass.errors=[:]    
        cl.metaClass.id=null
    } // Enhance
} // Enhancer Bean
