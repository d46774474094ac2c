/*
 * Tests ApplicationBus as a static registry of named cards. It covers delivery in the order the
 * cards were added, stopping at a card that sets CONSUMED, skipping a card that throws, and the
 * invoke helpers. It also covers MsgType interning and sorted names, Message flags and
 * RemoteMessage serialisation. Card and type names start with BusTest, as the bus is shared by
 * every test in the JVM, and each test removes its cards at the end.
 */
package com.alvator.msg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The message bus: cards, ordered delivery, CONSUMED, failing cards, invoke, and MsgType interning.
 */
public class ApplicationBusTest {

    /**
     * Logs "card:type:data" into a shared list. m_Fail makes it throw, and m_Consume makes it stop
     * delivery after itself.
     */
    static class Recorder extends ApplicationBus.BasicCard {
        List m_Seen;
        boolean m_Consume, m_Fail;

        Recorder(String name, List seen) {
            super(name);
            m_Seen = seen;
        }

        public void update(Message msg) {
            if (m_Fail) throw new IllegalStateException("broken card");
            m_Seen.add(getCardName() + ":" + msg.getType().getName() + ":" + msg.getData());
            if (m_Consume) msg.setFlag(Message.CONSUMED);
        }
    }

    @Test
    public void cardsReceiveInOrderUntilConsumed() {
        List seen = new ArrayList();
        Recorder a = new Recorder("BusTestA", seen), b = new Recorder("BusTestB", seen), c = new Recorder("BusTestC", seen);
        ApplicationBus.addCard(a);
        ApplicationBus.addCard(b);
        // Adding b sends CardAttached, with b as its data, to the card already there.
        assertTrue(seen.contains("BusTestA:CardAttached:" + b));
        ApplicationBus.addCard(c);
        assertSame(b, ApplicationBus.getCard("BusTestB"));
        assertTrue(java.util.Arrays.asList(ApplicationBus.getCardNames()).contains("BusTestC"));
        MsgType type = MsgType.get("BusTestMessage");
        seen.clear();
        // b throws, yet send does not fail and c still receives "one".
        b.m_Fail = true;
        ApplicationBus.send(new Message(type, this, "one"));
        assertEquals("[BusTestA:BusTestMessage:one, BusTestC:BusTestMessage:one]", seen.toString());
        b.m_Fail = false;
        // b consuming "two" stops it before c.
        b.m_Consume = true;
        seen.clear();
        ApplicationBus.send(new Message(type, this, "two"));
        assertEquals("[BusTestA:BusTestMessage:two, BusTestB:BusTestMessage:two]", seen.toString());
        b.m_Consume = false;
        seen.clear();
        // invoke sends DoAction with the name as data; invokeScript sends ScriptAction.
        ApplicationBus.invoke("print");
        ApplicationBus.invokeScript("run.js");
        assertTrue(seen.contains("BusTestC:DoAction:print"));
        assertTrue(seen.contains("BusTestC:ScriptAction:run.js"));
        // Removal sends CardDetached to the remaining cards, and later sends skip b.
        ApplicationBus.removeCard(b);
        assertNull(ApplicationBus.getCard("BusTestB"));
        assertTrue(seen.contains("BusTestC:CardDetached:" + b));
        seen.clear();
        ApplicationBus.send(new Message(type, this, "three"));
        assertEquals("[BusTestA:BusTestMessage:three, BusTestC:BusTestMessage:three]", seen.toString());
        ApplicationBus.removeCard(a);
        ApplicationBus.removeCard(c);
    }

    @Test
    public void messageTypesAreInterned() {
        // A predefined type and a lookup by its name give the very same object.
        assertSame(MsgType.APPLICATION_OPENED, MsgType.get("ApplicationOpened"));
        MsgType t = MsgType.get("BusTestInterned");
        assertSame(t, MsgType.get("BusTestInterned"));
        String[] names = MsgType.getMsgTypeNames();
        assertTrue(java.util.Arrays.asList(names).contains("BusTestInterned"));
        // Each name sorts strictly before the next, so the list is sorted and holds no duplicates.
        for (int i = 1; i < names.length; i++) assertTrue(names[i - 1].compareTo(names[i]) < 0);
        Message m = new Message(t, null, null);
        // Flags are bits that can be combined with | and cleared one at a time.
        m.setFlag(Message.VETOED | Message.PROBE);
        m.unsetFlag(Message.PROBE);
        assertTrue(m.testFlag(Message.VETOED));
        assertFalse(m.testFlag(Message.PROBE));
    }

    @Test
    public void remoteMessageReadsBack() throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bout);
        out.writeObject(new RemoteMessage(MsgType.DO_ACTION, "sender", "Print"));
        out.close();
        // After reading back, the type is the same DO_ACTION instance, so identity checks on types
        // still work for deserialised messages.
        Message back = (Message) new ObjectInputStream(new ByteArrayInputStream(bout.toByteArray())).readObject();
        assertSame(MsgType.DO_ACTION, back.getType());
        assertEquals("sender", back.getSender());
        assertEquals("Print", back.getData());
    }
}
