/*
 * Starts the program on an embedded Vert.x: the event-bus address "model" answers DataHandler's
 * JSON requests through one ServerDb, and a FilesController rescans the watched folders every
 * second.
 */
package server

import data.ServerDb
import files.FilesController
import groovy.json.JsonOutput
import groovy.json.JsonSlurper
import org.vertx.groovy.core.Vertx

class Server {

	static final CHECK_PERIOD = 1000

	// Registers the model handler and the folder watch on the given Vert.x
	static start(vertx) {
		def serverDb = new ServerDb()
		vertx.eventBus.registerHandler('model') { message ->
			message.reply(JsonOutput.toJson(serverDb.process(new JsonSlurper().parseText(message.body))))
		}
		def filesController = new FilesController()
		filesController.init()
		vertx.setPeriodic(CHECK_PERIOD) {
			filesController.readFiles()
			filesController.hasChanges()
			filesController.commitFileChanges()
		}
	}

	static void main(String[] args) {
		start(Vertx.newVertx())
		// Runs until stopped
		Thread.currentThread().join()
	}
}
