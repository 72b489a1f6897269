/*
 * Keeps in-memory tables, one per model name, each holding items by id plus a version counter and
 * last assigned id. Process creates a model's table on first use, then lists, inserts or updates,
 * writing results back onto the request map.
 */
package data

class ServerDb {
  
  static final def NEW_ACTION = 'insert'
  static final def UPDATE_ACTION = 'update'
  static final def LIST_ACTION = 'list'
  
  
  static final def OK_STATUS    = 'OK'
  static final def ERROR_STATUS = 'ERROR'
  
  static final def INITIAL_VERSION = 0
  static final def INITIAL_ID = 0
  static final def ITEM_NOT_EXIST = 'Item not exist.'
  
  def tables = [:]
  
  private def existTable (tableName) {
    return tables[tableName]
  }
  
  // Applies the requested action to the model's table and reports status and version back on the request
  def process (data) {
    
    if (!existTable(data.model)) {
      // Ids and versions both start at 0, so the first insert gets id 1 and version 1.
      tables.put(data.model, [data:[:], version:INITIAL_VERSION, lastId:INITIAL_ID])
    }
    
    def table = tables.get(data.model)
    def result = true
    
    if (data.action == LIST_ACTION) {
      data.items = list(data.model)  
    } else {
      if (data.action == NEW_ACTION) {
        table.lastId = table.lastId.next()
        data.item.id = table.lastId
        table.data.put(data.item.id, data.item)
        table.version = table.version.next()
      }
      if (data.action == UPDATE_ACTION) {
        // An id of 0 or null, or one not stored, fails the update and leaves the version
        // unchanged.
        if (data.item.id && table.data.get(data.item.id)) {
           table.data.put(data.item.id, data.item)
           table.version = table.version.next()
        } else {
          data.error = ITEM_NOT_EXIST
          result = false
        }
      }
      // Actions other than insert or update also get OK, with no table change.
      data.status = result ? OK_STATUS : ERROR_STATUS
    }
    
    data.version = table.version
    
    data
  }
  
  def list (tableName) {
    
    if (!existTable(tableName)) {
      return null
    }
    tables."$tableName".data.values()
    
  }
  
}
