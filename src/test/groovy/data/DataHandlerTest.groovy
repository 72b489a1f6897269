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

		vertx.runOnContext { dune.save({ replies << 'ok' }, { replies << 'error' }) }
		assert replies.poll(5, TimeUnit.SECONDS) == 'ok'
		assert dune.id == 1

		dune.title = 'Dune II'
		vertx.runOnContext { dune.save({ replies << 'ok' }, { replies << 'error' }) }
		assert replies.poll(5, TimeUnit.SECONDS) == 'ok'
		assert Book.list() == [dune]

		vertx.runOnContext { new Book(id: 99, title: 'Ghost').save({ replies << 'ok' }, { replies << 'error' }) }
		assert replies.poll(5, TimeUnit.SECONDS) == 'error'

		Book.list().clear()
		handler.list(Book.name)
		for (int i = 0; i < 50 && !Book.count(); i++) sleep 100
		assert Book.list().collect { [it.id, it.title, it.pages] } == [[1, 'Dune II', 412]]
	}
}
