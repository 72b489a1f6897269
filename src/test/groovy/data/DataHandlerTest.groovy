/*
 * Sends Books through a DataHandler to Server's 'model' address on one Vert.x, waiting up to five
 * seconds per save on a queue filled by the save callbacks.
 */
package data

import example.Book
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Test
import org.vertx.groovy.core.Vertx
import server.Server

class DataHandlerTest {

	def vertx = Vertx.newVertx()

	@After
	void stop() { vertx.toJavaVertx().stop() }

	@Test
	void saveAndListMakeTheRoundTripThroughTheServer() {
		Server.start(vertx)
		def handler = new DataHandler(vertx.eventBus)
		def dune = new Book(title: 'Dune', pages: 412)
		Book.dataHandler = handler
		def replies = new LinkedBlockingQueue()
		// Saves on the Vert.x context, so the reply is handled only after save has stored its transaction
		def save = { book ->
			vertx.runOnContext { book.save({ replies << 'ok' }, { replies << 'error' }) }
			replies.poll(5, TimeUnit.SECONDS)
		}

		assert save(dune) == 'ok'
		assert dune.id == 1

		dune.title = 'Dune II'
		assert save(dune) == 'ok'
		assert Book.list() == [dune]

		// An id the server never stored must end in the error callback.
		assert save(new Book(id: 99, title: 'Ghost')) == 'error'

		Book.list().clear()
		handler.list(Book.name)
		// Waits at most 50 × 100 ms for the list reply to refill the cleared store.
		for (int i = 0; i < 50 && !Book.count(); i++) sleep 100
		assert Book.list().collect { [it.id, it.title, it.pages] } == [[1, 'Dune II', 412]]
	}
}
