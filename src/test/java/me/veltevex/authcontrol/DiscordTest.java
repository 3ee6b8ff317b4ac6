/*
 * Tests the slash-command listeners that add and remove whitelist entries. Every event goes to
 * both listeners, and reply's single-call verify fails if both answer, so each listener must
 * ignore the other's command. A member counts as admin only if they hold the role whose id the
 * config gives. Results are checked on the embed's author text and by logging in at the console.
 */
package me.veltevex.authcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.List;

import me.veltevex.authcontrol.discord.AddListener;
import me.veltevex.authcontrol.discord.RemoveListener;

import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.events.interaction.command.SlashCommandInteractionEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/** Discord can't be reached: its slash command events are mocks, handed to the listeners as JDA hands them. */
class DiscordTest {
    /**
     * Rebuilt before each test, so every test starts with an empty whitelist.
     */
    StandIn standIn;

    @BeforeEach
    void start() throws Exception {
        // The 42 must equal the id the mocked guild answers for in slash.
        standIn = new StandIn("type: local\ndiscord:\n  enabled: false\n  admin_role_id: 42\n");
    }

    /** A /NAME username:USERNAME sent by a member who holds the admin role or not. */
    static SlashCommandInteractionEvent slash(String name, String username, boolean admin) {
        // Deep stubs return mocks for chained calls, so only the chains the listeners read need
        // stubbing.
        SlashCommandInteractionEvent event = mock(SlashCommandInteractionEvent.class, RETURNS_DEEP_STUBS);
        Role adminRole = mock(Role.class);
        when(event.getName()).thenReturn(name);
        when(event.getGuild().getRoleById(42L)).thenReturn(adminRole);
        // A non-admin still holds a role, so the check must compare roles, not just look for any
        // role.
        when(event.getMember().getRoles()).thenReturn(admin ? List.of(adminRole) : List.of(mock(Role.class)));
        when(event.getOption("username").getAsString()).thenReturn(username);
        return event;
    }

    /** The author line of the embed the listener answered with. */
    static String reply(SlashCommandInteractionEvent event) {
        ArgumentCaptor<MessageEmbed> embed = ArgumentCaptor.forClass(MessageEmbed.class);
        // Without a count, verify expects exactly one call, so no reply or two replies fail here.
        verify(event.getHook()).sendMessageEmbeds(embed.capture());
        return embed.getValue().getAuthor().getName();
    }

    /** Hands the event to both listeners, as JDA hands every event to every listener. */
    static SlashCommandInteractionEvent send(SlashCommandInteractionEvent event) {
        // Each event gets new listener instances, so no state can carry over between events.
        new AddListener().onEvent(event);
        new RemoveListener().onEvent(event);
        return event;
    }

    @Test
    void adminAddsAndRemoves() throws Exception {
        assertEquals("Alex added to whitelist!", reply(send(slash("add", "Alex", true))));
        assertEquals("Alex joined\n", standIn.run("login Alex"));
        // A repeated add is answered with a refusal.
        assertTrue(reply(send(slash("add", "Alex", true))).startsWith("Can't add Alex"));

        assertEquals("Alex removed from whitelist!", reply(send(slash("remove", "Alex", true))));
        assertTrue(standIn.run("login Alex").contains("refused"));
        assertTrue(reply(send(slash("remove", "Alex", true))).startsWith("Can't remove Alex"));
    }

    @Test
    void othersAreRefused() throws Exception {
        assertEquals("This command may be used only by admins!", reply(send(slash("add", "Bob", false))));
        assertTrue(standIn.run("login Bob").contains("refused"));

        standIn.run("ac add Cat");
        // The refused remove must leave Cat whitelisted, which the login below confirms.
        assertEquals("This command may be used only by admins!", reply(send(slash("remove", "Cat", false))));
        assertEquals("Cat joined\n", standIn.run("login Cat"));
    }

    @Test
    void otherCommandsAreIgnored() {
        SlashCommandInteractionEvent event = send(slash("ping", "Dan", true));

        // An unrelated command name must not even defer the reply.
        verify(event, never()).deferReply();
    }
}
