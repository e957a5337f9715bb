package app.deferred;

import static org.junit.Assert.assertEquals;

import callbacks.Invokable;

import flipboard.service.Section;
import flipboard.service.SectionPredicate;
import flipboard.service.StoredSections;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Test;

public class ResultSupplierTest {
    @Test
    public void invokeComputesAfreshEachTime() {
        AtomicInteger computed = new AtomicInteger();
        Invokable deferred = Results.deferred(computed::incrementAndGet);
        assertEquals(0, computed.get());
        assertEquals(1, deferred.invoke());
        assertEquals(2, deferred.invoke());
    }

    @Test
    public void sectionPredicateKeepsOnlyStoredSections() {
        Section news = new Section("news", false, new Section.Metadata(null));
        SectionPredicate stored = new SectionPredicate(new StoredSections(List.of(news)));
        Section sameId = new Section("news", true, new Section.Metadata(null));
        Section other = new Section("sports", false, new Section.Metadata(null));
        List<Object> kept = List.<Object>of(news, other, "news", sameId).stream().filter(stored).collect(Collectors.toList());
        assertEquals(List.of(news, sameId), kept);
    }
}
