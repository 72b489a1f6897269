/*
 * Sends JSON requests straight to the 'model' address and checks the replies from Server's
 * ServerDb for insert, update and list. request blocks up to five seconds for the reply body and
 * parses it. A fresh server is started before each test and stopped after it.
 */
package server

import groovy.json.JsonOutput
import groovy.json.JsonSlurper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.vertx.groovy.core.Vertx

class ServerTest {

	def vertx = Vertx.newVertx()

	@Before
	void start() { Server.start(vertx) }

	@After
	void stop() { vertx.toJavaVertx().stop() }

	def request(Map data) {
		def replies = new LinkedBlockingQueue()
		vertx.eventBus.send('model', JsonOutput.toJson(data)) { replies << it.body }
		new JsonSlurper().parseText(replies.poll(5, TimeUnit.SECONDS))
	}

	@Test
	void insertUpdateAndListAnswerOnModel() {
		def inserted = request(action: 'insert', model: 'Book', number: 1, item: [title: 'Dune'])
		assert [inserted.status, inserted.item.id, inserted.version, inserted.number] == ['OK', 1, 1, 1]

		def updated = request(action: 'update', model: 'Book', item: [id: 1, title: 'Dune II'])
		assert [updated.status, updated.version] == ['OK', 2]

		// Updating an id that was never inserted is answered with an error, and the version stays
		// at 2.
		def unknown = request(action: 'update', model: 'Book', item: [id: 7, title: 'Ghost'])
		assert [unknown.status, unknown.error, unknown.version] == ['ERROR', 'Item not exist.', 2]

		assert request(action: 'list', model: 'Book').items == [[id: 1, title: 'Dune II']]
	}
}
