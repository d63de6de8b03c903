package com.talrabex.common.arch.db.entity.lyrics

/**
 * A lyric as the track holds it, in LRC form ("[mm:ss.xx]text" a line), split into sentences
 * ordered by time. A line ends where the next one starts; the last one runs to the end.
 */
class LyricsContainer(content: String) {
    val sentences: List<Sentence>

    init {
        val timed = ArrayList<Pair<Long, String>>()
        for (line in content.lines()) {
            val tags = TIME_TAG.findAll(line).toList()
            if (tags.isEmpty()) continue
            val text = line.substring(tags.last().range.last + 1).trim()
            for (tag in tags) {
                val (min, sec, frac) = tag.destructured
                val fracMs = if (frac.isEmpty()) 0L else frac.padEnd(3, '0').take(3).toLong()
                timed += (min.toLong() * 60_000 + sec.toLong() * 1000 + fracMs) to text
            }
        }
        timed.sortBy { it.first }
        sentences = timed.mapIndexed { index, (start, text) ->
            Sentence(start, timed.getOrNull(index + 1)?.first ?: Long.MAX_VALUE, text)
        }
    }

    private companion object {
        val TIME_TAG = Regex("""\[(\d+):(\d{1,2})(?:[.:](\d{1,3}))?]""")
    }
}
