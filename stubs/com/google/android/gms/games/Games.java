// Stand-in for Google Play Games: GoogleApiClient.connect() signs in one stand-in player; each
// leaderboard keeps every player's best score in memory and every load is computed from it, answered
// on the main looper; a leaderboard with no score yet is unknown. addScore gives tests other players'
// scores.
package com.google.android.gms.games;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Players.LoadPlayersResult;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;
import com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    // the signed-in stand-in player
    private static final String ME = "player0";
    private static final String MY_NAME = "Player";
    // player id -> display name, for every player with a score
    private static final Map<String, String> NAMES = new LinkedHashMap<>();
    // leaderboard id -> player id -> best score
    private static final Map<String, Map<String, Long>> BOARDS = new HashMap<>();

    // Time spans and collections are not kept apart: every load sees each player's best score.
    public static final Leaderboards Leaderboards = new Leaderboards() {
        @Override
        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            check(client);
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }

        @Override
        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            check(client);
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
        }

        @Override
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            check(client);
            addScore(leaderboardId, ME, MY_NAME, score);
        }

        @Override
        public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId,
                long score) {
            submitScore(client, leaderboardId, score);
            // The submission data here knows only its leaderboard id, with no per-span results.
            ScoreSubmissionData data = () -> leaderboardId;
            SubmitScoreResult result = () -> data;
            return answer(result);
        }

        @Override
        public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span,
                int leaderboardCollection, int maxResults) {
            check(client);
            List<LeaderboardScore> all = ranked(leaderboardId);
            return answer(page(leaderboardId, all.subList(0, Math.min(maxResults, all.size()))));
        }

        @Override
        public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
                int span, int leaderboardCollection, int maxResults, boolean forceReload) {
            check(client);
            List<LeaderboardScore> all = ranked(leaderboardId);
            // a player with no score gets the top page
            int from = Math.max(0, Math.min(indexOfMe(all) - maxResults / 2, all.size() - maxResults));
            return answer(page(leaderboardId, all.subList(from, Math.min(all.size(), from + maxResults))));
        }

        @Override
        public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
                String leaderboardId, int span, int leaderboardCollection) {
            check(client);
            List<LeaderboardScore> all = ranked(leaderboardId);
            int me = indexOfMe(all);
            LeaderboardScore score = me < 0 ? null : all.get(me);
            LoadPlayerScoreResult result = () -> score;
            return answer(result);
        }
    };

    public static final Players Players = new Players() {
        @Override
        public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
            check(client);
            List<Player> players = new ArrayList<>();
            for (String id : NAMES.keySet()) {
                if (!id.equals(ME)) {
                    players.add(new Player(id));
                }
            }
            PlayerBuffer buffer = new PlayerBuffer(players);
            LoadPlayersResult result = () -> buffer;
            return answer(result);
        }
    };

    private Games() {
    }

    /** Raises the player's best score on the leaderboard to score, if higher. */
    public static void addScore(String leaderboardId, String playerId, String displayName, long score) {
        NAMES.put(playerId, displayName);
        Map<String, Long> board = BOARDS.computeIfAbsent(leaderboardId, id -> new LinkedHashMap<>());
        Long best = board.get(playerId);
        if (best == null || score > best) {
            board.put(playerId, score);
        }
    }

    private static void check(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    private static <R> PendingResult<R> answer(final R result) {
        return new PendingResult<R>() {
            @Override
            public void setResultCallback(final ResultCallback<? super R> callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
            }
        };
    }

    private static Map<String, Long> board(String leaderboardId) {
        return BOARDS.getOrDefault(leaderboardId, Collections.emptyMap());
    }

    /** Every entry of the leaderboard, best first; tied scores share a rank. */
    private static List<LeaderboardScore> ranked(String leaderboardId) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(board(leaderboardId).entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<LeaderboardScore> scores = new ArrayList<>();
        long rank = 0;
        for (int i = 0; i < entries.size(); i++) {
            long raw = entries.get(i).getValue();
            if (i == 0 || raw < entries.get(i - 1).getValue()) {
                rank = i + 1;
            }
            scores.add(new Score(entries.get(i).getKey(), raw, rank));
        }
        return scores;
    }

    private static int indexOfMe(List<LeaderboardScore> scores) {
        for (int i = 0; i < scores.size(); i++) {
            if (scores.get(i).getScoreHolder().getPlayerId().equals(ME)) {
                return i;
            }
        }
        return -1;
    }

    private static LoadScoresResult page(String leaderboardId, List<LeaderboardScore> scores) {
        Map<String, Long> board = board(leaderboardId);
        ArrayList<LeaderboardVariant> variants = new ArrayList<>();
        // Three variants, one per time span, share the same counts because spans are not kept
        // apart; the real leaderboard also splits each span by collection.
        for (int span = 0; span <= 2; span++) {
            variants.add(new Variant(span, board.containsKey(ME), board.size()));
        }
        // a leaderboard no score was ever submitted to is unknown: its load fails and gives none
        Leaderboard leaderboard = BOARDS.containsKey(leaderboardId) ? () -> variants : null;
        LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(new ArrayList<>(scores));
        return new LoadScoresResult() {
            @Override
            public Leaderboard getLeaderboard() {
                return leaderboard;
            }

            @Override
            public LeaderboardScoreBuffer getScores() {
                return buffer;
            }
        };
    }

    private static final class Score implements LeaderboardScore {
        private final Player mHolder;
        private final String mName;
        private final Uri mIcon;
        private final long mRaw;
        private final long mRank;

        Score(String playerId, long raw, long rank) {
            mHolder = new Player(playerId);
            mName = NAMES.get(playerId);
            // A made-up Uri built from the player id; real icons come from the server.
            mIcon = Uri.parse("content://com.google.android.gms.games/images/" + Uri.encode(playerId));
            mRaw = raw;
            mRank = rank;
        }

        @Override
        public Player getScoreHolder() {
            return mHolder;
        }

        @Override
        public String getScoreHolderDisplayName() {
            return mName;
        }

        @Override
        public Uri getScoreHolderIconImageUri() {
            return mIcon;
        }

        @Override
        public long getRawScore() {
            return mRaw;
        }

        @Override
        public long getRank() {
            return mRank;
        }
    }

    private static final class Variant implements LeaderboardVariant {
        private final int mSpan;
        private final boolean mHasPlayerInfo;
        private final long mNumScores;

        Variant(int span, boolean hasPlayerInfo, long numScores) {
            mSpan = span;
            mHasPlayerInfo = hasPlayerInfo;
            mNumScores = numScores;
        }

        @Override
        public int getTimeSpan() {
            return mSpan;
        }

        @Override
        public boolean hasPlayerInfo() {
            return mHasPlayerInfo;
        }

        @Override
        public long getNumScores() {
            return mNumScores;
        }
    }
}
