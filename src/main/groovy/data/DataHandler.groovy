/*
 * Serializes insert, update and list requests to JSON, sends them on the event bus address
 * "model", and routes each reply to the class named by its model field. Items are cut down to
 * their columns fields, plus id for updates, and each action gets an increasing number;
 * replies reach processResult or processList.
 */
package data

import groovy.json.JsonOutput
import groovy.json.JsonSlurper
import org.vertx.groovy.core.eventbus.EventBus

public class DataHandler {
	EventBus eventBus
	def numberCall = 0
	DataHandler(vertxEventBus){
		eventBus = vertxEventBus
	}
	def sendAction(table, item, action){
		def shortItem = [:]
		item.class.columns.each{field ->
			shortItem[field.name] = item[field.name]
		}
		if (action=='update'){
			shortItem.id = item.id
		}
		// The counter is pre-incremented, so the first action carries 1, and sendAction returns
		// that same value.
		def sendItem = ["action": action, model: table, number: ++numberCall, item:shortItem]

		sendEventBus("model", sendItem, this.&processResult)
		numberCall
	}
	def sendList(table){
		def sendItem = ["action": 'list', model: table]
		sendEventBus("model", sendItem, this.&processList)
		numberCall
	}
	def sendEventBus(name, data, returnFunction){
		eventBus.send(name, JsonOutput.toJson(data), returnFunction)
	}
	def insert(table, item){
		sendAction(table,item, "insert")
	}
	def update(table, item){
		sendAction(table, item, "update")
	}
	def list(table){
		sendList(table)
	}
	Object getClassData(String name){
		GroovyClassLoader.forName(name)
	}
	// The reply is a Vert.x message whose body is the server's JSON
	def convertData(Object data){
		new JsonSlurper().parseText(data.body)
	}
	def processResult(Object raw) {
		def message = convertData(raw)
		// Replies whose status is neither ERROR nor OK are ignored.
		if (message.status=="ERROR")
			getClassData(message.model).processOnServerError(message)
		if (message.status=="OK")
			getClassData(message.model).processOnServerOk(message)
	}
	def processList(Object raw) {
		def message = convertData(raw)

		getClassData(message.model).processOnServerList(message)
	}
}
